-- the capability that the client's example asks for; its provider runs on this machine
INSERT INTO capability_type (name, requestMessageType, responseMessageType) VALUES ('cropfield details', NULL, 'ResponseMessage');
INSERT INTO capability (cte_id, uri) VALUES (1, 'http://localhost:8081/cropfield');
